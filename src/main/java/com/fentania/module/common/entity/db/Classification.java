package com.fentania.module.common.entity.db;

/**
 * A board category, kept locally (table CLASSIFICATION) for when the server cannot be reached.
 */
public class Classification {

    private Long id;
    private String name;

    public Classification() {
    }

    public Classification(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
