package com.fentania.module.common.entity.db;

/**
 * A board of the user's, kept locally (table MY_BOARD) and read from the server's board list.
 */
public class MyBoard {

    private Long id;
    private String title;
    private String createTime;

    public MyBoard() {
    }

    public MyBoard(Long id, String title, String createTime) {
        this.id = id;
        this.title = title;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
