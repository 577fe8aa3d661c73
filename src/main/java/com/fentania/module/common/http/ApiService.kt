/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose methods return RxJava streams.
 * Every method is annotated @POST, but all arguments travel as URL query parameters via @Query or
 * @QueryMap, so no request carries a body. Each relative path is resolved against the base URL
 * kept in the companion object. Almost every response is wrapped in BaseEntity<T>, and one uses
 * BaseListEntity<T>; T is the payload type. Several methods share one path and differ only in
 * which query parameters they send. In most list calls, the opt value and the paging pair
 * pageIndex and pageSize decide what the server returns.
 */
package com.fentania.module.common.http

import com.fentania.module.common.entity.BaseEntity
import com.fentania.module.common.entity.BaseListEntity
import com.fentania.module.common.entity.circle.ArticleDetailBean
import com.fentania.module.common.entity.circle.Attention
import com.fentania.module.common.entity.circle.CircleBean
import com.fentania.module.common.entity.circle.CircleDynamicBean
import com.fentania.module.common.entity.circle.CircleType
import com.fentania.module.common.entity.circle.CommentBean
import com.fentania.module.common.entity.circle.ImageTextBean
import com.fentania.module.common.entity.circle.ListBean
import com.fentania.module.common.entity.circle.MemberBean
import com.fentania.module.common.entity.circle.RecommendArticleBean
import com.fentania.module.common.entity.circle.RowData
import com.fentania.module.common.entity.circle.TagBean
import com.fentania.module.common.entity.circle.VideoBean
import com.fentania.module.common.entity.db.MyBoard
import com.fentania.module.common.entity.inspiration.ClassifyBean
import com.fentania.module.common.entity.inspiration.ConcernBean
import com.fentania.module.common.entity.inspiration.ConcernBoard
import com.fentania.module.common.entity.inspiration.DrawingBoard
import com.fentania.module.common.entity.inspiration.DrawingBoardBean
import com.fentania.module.common.entity.inspiration.DrawingboardAuthorBean
import com.fentania.module.common.entity.inspiration.GatherBean
import com.fentania.module.common.entity.inspiration.GatherComment
import com.fentania.module.common.entity.inspiration.GatherDetail
import com.fentania.module.common.entity.inspiration.GatherReplyBean
import com.fentania.module.common.entity.inspiration.LikeEntity
import com.fentania.module.common.entity.inspiration.LikePicBean
import com.fentania.module.common.entity.inspiration.MyInspir
import com.fentania.module.common.entity.inspiration.MyLikeDrawingBoard
import com.fentania.module.common.entity.login.LoginUserInfo
import com.fentania.module.common.entity.login.RecommendUser
import com.fentania.module.common.entity.login.SmsObject
import com.fentania.module.common.entity.login.UserCategory
import com.fentania.module.common.entity.mine.Identity
import com.fentania.module.common.entity.mine.MyFans
import com.fentania.module.common.entity.mine.UserInfo

import io.reactivex.Flowable
import io.reactivex.Observable

import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * 获取个人资料表
     * @param id 用户id
     */
    @POST("user/getById/")
    fun getUserInfo(@Query(value = "id") id: Long): Observable<BaseEntity<UserInfo>>

    /**
     * 修改用户信息
     * @param params
     */
    @POST("user/update/")
    fun updateUserInfo(@QueryMap params: HashMap<String, Any>): Observable<BaseEntity<UserInfo>>

    /**
     * 获取文章列表
     * @param accountId
     * @param articleType
     * @param pageIndex
     */
    @POST("article/list/")
    fun articleList(
            @Query(value = "accountId") accountId: Long,
            @Query(value = "articleType") articleType: Int,
            @Query(value = "pageIndex") pageIndex: Int,
            @Query(value = "pageSize") pageSize: Int
    ): Flowable<BaseEntity<ImageTextBean>>

    /***
     * 获取推荐文章
     */
    @POST("article/list/")
    fun articleList(@QueryMap params: HashMap<String, Any>): Flowable<BaseListEntity<Attention>>

    /***
     * 获取文章详情
     */
    @POST("article/getById/")
    fun getArticleById(@Query(value = "id") id: Long, @Query(value = "opt") opt: String): Observable<BaseEntity<ArticleDetailBean>>

    /***
     * 获取身份列表
     */
    @POST("user/identity/list/")
    fun getIdentityList(): Observable<BaseEntity<List<Identity>>>

    /***
     * 获取分类下的画板
     * @param type 类型
     * @param pageIndex 第几页
     * @param pageSize 当前页数
     */
    @POST("ins/listBoards/")
    fun listCategoryBoards(
            @Query(value = "opt") type: String,
            @Query(value = "pageIndex") pageIndex: Int,
            @Query(value = "pageSize") pageSize: Int,
            @Query(value = "categoryId") categoryId: Long
    ): Observable<BaseEntity<DrawingBoardBean>>

    /***
     * 获取用户的画板列表
     * @param type 类型
     * @param pageIndex 第几页
     * @param pageSize 当前页数
     */
    @POST("ins/listBoards/")
    fun listMyBoards(
            @Query(value = "opt") type: String,
            @Query(value = "pageIndex") pageIndex: Int,
            @Query(value = "pageSize") pageSize: Int,
            @Query(value = "authorUserId") authorUserId: Long
    ): Observable<BaseEntity<DrawingBoardBean>>

    /***
     * 获取画板数据
     * @param type 类型
     * @param boardId 画板id
     * @param userId 用户ID
     */
    @POST("ins/getBoard/")
    fun getBoard(
            @Query(value = "opt") type: String,
            @Query(value = "id") boardId: Long?,
            @Query(value = "userId") userId: Long
    ): Observable<BaseEntity<DrawingboardAuthorBean.DataBean>>

    /***
     * 搜索接口
     * @param type 类型
     * @param pageIndex 第几页
     * @param keyword 关键字
     * @param userId 用户ID
     * @param pageSize 页数
     * 搜索名字 搜索画板
     */
    @POST("ins/listBoards/")
    fun searchBoards(@Query(value = "opt") type: String,
                     @Query(value = "pageIndex") pageIndex: Int,
                     @Query(value = "pageSize") pageSize: Int,
                     @Query(value = "sw") keyword: String?,
                     @Query(value = "userId") userId: Long?
    ): Flowable<BaseEntity<DrawingBoardBean>>

    /***
     * 画板藏品列表
     * @param type 类型
     * @param pageIndex 第几页
     * @param pageSize 当前页数
     */
    @POST("ins/listGather/")
    fun listBoardGathers(@Query(value = "opt") type: String,
                         @Query(value = "pageIndex") pageIndex: Int,
                         @Query(value = "pageSize") pageSize: Int,
                         @Query(value = "boardId") boardId: Long): Observable<BaseEntity<GatherBean>>

    /**
     * 获取分类
     */
    @POST("ins/category/")
    fun listCategory(): Observable<BaseEntity<ClassifyBean>>

    /**
     * 插画灵感数据
     */
    @POST("ins/user/data/")
    fun getMyInspirInfo(
            @Query(value = "userId") userId: Long
    ): Observable<BaseEntity<MyInspir>>

    /**
     * 收藏画板
     */
    @POST("user/collect/add/")
    fun attentionBoard(
            @Query(value = "userId") userId: Long,
            @Query(value = "boardId") boardId: Long?
    ): Observable<BaseEntity<ConcernBoard>>

    /**
     * 创建或修改画板
     */
    @POST("ins/addOrUpdateBoard/")
    fun addOrUpdateBoard(@QueryMap params: HashMap<String, Any>): Observable<BaseEntity<DrawingBoard>>

    /***
     * 获取画板列表
     **userid
     */
    @POST("ins/user/boards/")
    fun getMyBoardList(
            @Query(value = "userId") userId: Long
    ): Observable<BaseEntity<List<MyBoard>>>

    /***
     * 添加藏品
     */
    @POST("ins/addGather/")
    fun addGather(
            @Query(value = "opt") type: String,
            @Query(value = "boardId") boardId: Long?,
            @Query(value = "picUrls") picUrls: String?,
            @Query(value = "description") description: String?,
            @Query(value = "source") source: String?
    ): Observable<BaseEntity<Any?>>

    /***
     * 删除画板
     **boardid
     */
    @POST("ins/deleteBoard/")
    fun deleteBoard(
            @Query(value = "id") boardId: Long?
    ): Observable<BaseEntity<Void>>

    /***
     * 画板收集列表
     */
    @POST("ins/listGather/")
    fun listGather(@Query(value = "opt") opt: String,
                   @Query(value = "pageIndex") pageIndex: Int,
                   @Query(value = "pageSize") pageSize: Int): Observable<BaseEntity<GatherBean>>

    /***
     * 画板收集列表
     */
    @POST("ins/listGather/")
    fun listGatherByCategory(@Query(value = "opt") opt: String,
                             @Query(value = "pageIndex") pageIndex: Int,
                             @Query(value = "pageSize") pageSize: Int,
                             @Query(value = "categoryId") categoryId: Long): Observable<BaseEntity<GatherBean>>

    /***
     * 画板收集列表
     */
    @POST("ins/listGather/")
    fun myBoardList(@Query(value = "opt") opt: String,
                    @Query(value = "pageIndex") pageIndex: Int,
                    @Query(value = "pageSize") pageSize: Int,
                    @Query(value = "boardId") boardId: Long?,
                    @Query(value = "userId") userId: Long): Observable<BaseEntity<GatherBean>>

    /***
     * 画板推荐画板
     */
    @POST("ins/pic/recboard/")
    fun getRecommendBoard(@Query(value = "picId") picId: Long,
                          @Query(value = "sort") sort: String,
                          @Query(value = "pageIndex") pageIndex: Int,
                          @Query(value = "pageSize") pageSize: Int): Observable<BaseEntity<DrawingBoardBean>>

    /***
     * 画板推荐藏品
     */
    @POST("ins/pic/recpic/")
    fun getRecommendGather(@Query(value = "picId") picId: Long,
                           @Query(value = "sort") sort: String,
                           @Query(value = "pageIndex") pageIndex: Int,
                           @Query(value = "pageSize") pageSize: Int): Observable<BaseEntity<GatherBean>>

    /***
     * 单个灵感详情
     * @param picId 藏品id
     * @param userId 当前用户ID
     */
    @POST("ins/pic/detail/")
    fun getGatherDetail(@Query(value = "opt") opt: String,
                        @Query(value = "id") picId: Long,
                        @Query(value = "userId") userId: Long): Observable<BaseEntity<GatherDetail>>

    /***
     * 删除藏品
     * @param id 藏品id
     */
    @POST("ins/deleteGather/")
    fun deleteGather(@Query(value = "opt") opt: String,
                     @Query(value = "id") id: Long): Observable<BaseEntity<Void>>

    /***
     * 修改藏品描述
     * @param id 藏品id
     */
    @POST("ins/updateGather/")
    fun updateGather(@Query(value = "opt") opt: String,
                     @Query(value = "id") id: Long,
                     @Query(value = "description") description: String): Observable<BaseEntity<Void>>

    /***
     * 移动藏品
     * @param pics
     * @param boardId 画板id
     */
    @POST("ins/pic/move/")
    fun moveToBoard(@Query(value = "gatherIds") pics: String,
                    @Query(value = "toBoardId") boardId: Long?): Observable<BaseEntity<Int>>

    /***
     * 获取评论列表
     */
    @POST("user/pic/comment/list/")
    fun getGatherCommentList(@Query(value = "picId") picId: Long,
                             @Query(value = "sortBy") sortBy: String,
                             @Query(value = "contains3Reply") contains: Boolean,
                             @Query(value = "pageIndex") pageIndex: Int,
                             @Query(value = "pageSize") pageSize: Int,
                             @Query(value = "userId") userId: Long): Observable<BaseEntity<CommentBean>>

    /***
     * 获取回复列表
     */
    @POST("user/pic/comment/listRplay/")
    fun getGatherReplyCommentList(@Query(value = "commentId") commentId: Long,
                                  @Query(value = "sortBy") sortBy: String,
                                  @Query(value = "pageIndex") pageIndex: Int,
                                  @Query(value = "pageSize") pageSize: Int): Observable<BaseEntity<GatherReplyBean>>

    /***
     * 获取更多回复
     */
    @POST("user/pic/comment/listRplay/")
    fun getMoreReplyComment(@Query(value = "commentId") commentId: Long,
                            @Query(value = "sortBy") sortBy: String,
                            @Query(value = "exIds") exIds: String,
                            @Query(value = "pageIndex") pageIndex: Int,
                            @Query(value = "pageSize") pageSize: Int,
                            @Query(value = "userId") userId: Long): Observable<BaseEntity<CommentBean>>

    /***
     * 添加评论
     */
    @POST("user/pic/comment/add/")
    fun gatherAddComment(): Observable<BaseEntity<GatherComment>>

    /***
     * 添加评论
     */
    @POST("user/pic/comment/add/")
    fun addGatherComment(@Query(value = "picId") picId: Long,
                         @Query(value = "userId") userId: Long,
                         @Query(value = "content") content: String): Observable<BaseEntity<RowData>>

    /***
     * 回复评论
     */
    @POST("user/pic/comment/add/")
    fun addGatherReplyComment(@Query(value = "picId") picId: Long?,
                              @Query(value = "userId") userId: Long,
                              @Query(value = "content") content: String,
                              @Query(value = "commentId") commentId: Long): Observable<BaseEntity<RowData>>

    /***
     * 喜欢藏品
     */
    @POST("user/piclike/add/")
    fun addLike(@Query(value = "userId") userId: Long,
                @Query(value = "picId") picId: Long): Observable<BaseEntity<LikePicBean>>

    /***
     * 取消喜欢藏品
     */
    @POST("user/piclike/delete/")
    fun deleteLikeGather(@Query(value = "userId") userId: Long,
                         @Query(value = "picId") picId: Long): Observable<BaseEntity<Void>>

    /***
     * 获取喜欢的藏品列表
     */
    @POST("user/piclike/list/")
    fun myLikeList(@Query(value = "userId") userId: Long,
                   @Query(value = "pageIndex") pageIndex: Int,
                   @Query(value = "pageSize") pageSize: Int): Observable<BaseEntity<LikeEntity>>

    /***
     * 获取喜欢的画板列表
     */
    @POST("user/collect/list/")
    fun getMyConcernBoard(@Query(value = "opt") opt: String,
                          @Query(value = "userId") userId: Long,
                          @Query(value = "pageIndex") pageIndex: Int,
                          @Query(value = "pageSize") pageSize: Int): Observable<BaseEntity<MyLikeDrawingBoard>>

    /***
     * 取消收藏画板
     */
    @POST("user/collect/delete/")
    fun cancelAttentionBoard(@Query(value = "userId") userId: Long,
                             @Query(value = "boardId") boardId: Long?): Observable<BaseEntity<Void>>

    /***
     * 取消评论点赞
     */
    @POST("user/pic/comment/like/delete/")
    fun cancelGatherCommentLike(@Query(value = "userId") userId: Long,
                                @Query(value = "commentId") commentId: Long): Observable<BaseEntity<Void>>

    /***
     * 评论点赞
     */
    @POST("user/pic/comment/like/add/")
    fun addGatherCommentLike(@Query(value = "userId") userId: Long,
                             @Query(value = "commentId") commentId: Long): Observable<BaseEntity<Void>>

    /***
     * 根据网址 获取图片
     */
    @POST("ins/getImageFromUrl/")
    fun getPicsFromWebsite(@Query(value = "url") url: String): Flowable<BaseEntity<List<String>>>


    /***
     * 验证码
     */
    @POST("user/sendSms4Login/")
    fun sendSms4Login(@QueryMap map: HashMap<String, Any>): Observable<BaseEntity<SmsObject>>

    /***
     * 登陆
     */
    @POST("user/loginByMobile/")
    fun login(@QueryMap map: HashMap<String, Any>): Observable<BaseEntity<LoginUserInfo>>

    /**
     * 获取category
     * @param accountId 用户id
     */
    @POST("category/list/")
    fun getCategory(@Query(value = "accountId") accountId: Int): Flowable<BaseEntity<UserCategory>>

    /***
     * 获取评论列表
     */
    @POST("user/comment/listByAid/")
    fun getCommentList(@Query(value = "aid") aid: Long,
                       @Query(value = "contains3Reply") contains: Boolean,
                       @Query(value = "sortBy") sortBy: String,
                       @Query(value = "pageIndex") pageIndex: Int,
                       @Query(value = "pageSize") pageSize: Int,
                       @Query(value = "userId") userId: Long): Observable<BaseEntity<CommentBean>>

    /***
     * 评论点赞
     */
    @POST("user/comment/like/add/")
    fun addLikeArticleComment(@Query(value = "userId") userId: Long,
                              @Query(value = "commentId") commentId: Long): Observable<BaseEntity<Void>>

    /***
     * 取消评论点赞
     */
    @POST("user/comment/like/delete/")
    fun cancelLikeArticleComment(@Query(value = "userId") userId: Long,
                                 @Query(value = "commentId") commentId: Long): Observable<BaseEntity<Void>>

    /***
     * 回复列表
     * @param pageIndex
     * @param pageSize
     */
    @POST("user/comment/listRplay/")
    fun getReplyList(@Query(value = "cid") cid: Long,
                     @Query(value = "exIds") exIds: String,
                     @Query(value = "pageIndex") pageIndex: Int,
                     @Query(value = "pageSize") pageSize: Int,
                     @Query(value = "userId") userId: Long): Observable<BaseEntity<CommentBean>>

    /***
     * 评论文章
     * @param aid 文章id
     * @userId 用户id
     * @content 内容
     */
    @POST("user/comment/add/")
    fun addComment(@Query(value = "aid") aid: Long,
                   @Query(value = "userId") userId: Long,
                   @Query(value = "content") content: String): Observable<BaseEntity<RowData>>

    /***
     * 回复评论
     * @param aid 文章id
     * @userId 用户id
     * @content 内容
     */
    @POST("user/comment/add/")
    fun replyComment(@Query(value = "aid") aid: Long,
                     @Query(value = "userId") userId: Long,
                     @Query(value = "content") content: String,
                     @Query(value = "commentId") commentId: Long): Observable<BaseEntity<RowData>>

    /***
     * 标签列表
     * @param name 标签名字
     */
    @POST("tag/list/")
    fun getTagList(@Query(value = "name") name: String): Observable<BaseEntity<ListBean<TagBean>>>

    /***
     * 添加标签
     * @name 标签名字
     */
    @POST("tag/add/")
    fun addTag(@Query(value = "name") name: String): Observable<BaseEntity<TagBean>>

    /***
     * 创建或修改圈子
     */
    @POST("group/addOrUpdate/")
    fun createOrUpdateCircle(@QueryMap map: HashMap<String, Any?>): Observable<BaseEntity<CircleBean>>

    /***
     * 圈子名字是否可用
     * @param name 圈子名字
     */
    @POST("group/isAvailableName/")
    fun isRegisterCircle(@Query(value = "name") name: String): Observable<BaseEntity<Boolean>>

    /***
     * 圈子类型列表
     */
    @POST("group/category/")
    fun getCircleTypeList(): Observable<BaseEntity<ListBean<CircleType>>>

    /***
     * 圈子列表
     */
    @POST("group/list/")
    fun getCircleList(@QueryMap map: HashMap<String, Any?>): Observable<BaseEntity<ListBean<CircleBean>>>

    /***
     * 申请转让
     */
    @POST("group/transferApply/")
    fun transferApplyCircle(@Query(value = "groupId") groupId: Long,
                            @Query(value = "toUserId") toUserId: Long): Observable<BaseEntity<Boolean>>

    /***
     * 确认接受或者转让
     */
    @POST("group/transferConfirm/")
    fun transferConfirm(@Query(value = "groupId") groupId: Long,
                        @Query(value = "opt") opt: String): Observable<BaseEntity<Boolean>>

    /***
     * 加入圈子
     */
    @POST("group/member/join/")
    fun joinCircle(@Query(value = "groupId") groupId: Long): Observable<BaseEntity<Boolean>>

    /***
     * 圈子成员列表
     * @param groupId 圈子id
     */
    @POST("group/member/list/")
    fun getCircleMemberList(@Query(value = "groupId") groupId: Long,
                            @Query(value = "pageIndex") pageIndex: Int,
                            @Query(value = "pageSize") pageSize: Int): Observable<BaseEntity<ListBean<MemberBean>>>

    /***
     * 设置管理员
     */
    @POST("group/member/admin/")
    fun setAdmin(@Query(value = "groupId") groupId: Long, @Query(value = "userId") userId: Long,
                 @Query(value = "opt") opt: String): Observable<BaseEntity<Boolean>>

    /***
     * 移除成员
     */
    @POST("group/member/remove/")
    fun removeCircleMember(@Query(value = "groupId") groupId: Long, @Query(value = "userId") userId: Long): Observable<BaseEntity<Boolean>>

    /***
     * 退出圈子
     */
    @POST("group/member/quit/")
    fun quitCircle(@Query(value = "groupId") groupId: Long): Observable<BaseEntity<Boolean>>

    /***
     * 创建的圈子数量
     */
    @POST("group/ownGroupNum/")
    fun getMyCircleCount(): Observable<BaseEntity<Int>>

    /***
     * 圈子信息
     */
    @POST("group/getById/")
    fun getCircleDetail(@Query(value = "id") id: Long): Observable<BaseEntity<CircleBean>>

    /***
     * 收藏文章
     */
    @POST("user/collect/add/")
    fun collectArticle(@Query(value = "userId") userId: Long,
                       @Query(value = "articleId") articleId: Long): Observable<BaseEntity<Void>>

    /***
     * 是否收藏文章
     */
    @POST("user/collect/isCollected/")
    fun isCollectArticle(@Query(value = "userId") userId: Long,
                         @Query(value = "articleId") articleId: Long): Observable<BaseEntity<Boolean>>

    /***
     * 取消收藏文章
     */
    @POST("user/collect/delete/")
    fun cancelCollectArticle(@Query(value = "userId") userId: Long,
                             @Query(value = "articleId") articleId: Long): Observable<BaseEntity<Void>>


    /***
     * 是否关注用户
     */
    @POST("user/fans/isFocused/")
    fun isFocusedUser(@Query(value = "userId") userId: Long,
                      @Query(value = "authorUserId") authorUserId: Long?): Observable<BaseEntity<Boolean>>

    /***
     * 关注用户
     */
    @POST("user/fans/addFocus/")
    fun addFocusUser(@Query(value = "userId") userId: Long,
                     @Query(value = "authorUserId") authorUserId: Long?): Observable<BaseEntity<ConcernBean>>

    /***
     * 是否收藏画板
     */
    @POST("user/collect/isCollected/")
    fun isFocusBoard(@Query(value = "userId") userId: Long,
                     @Query(value = "boardId") boardId: Long?): Observable<BaseEntity<Boolean>>

    /***
     * 是否点赞文章
     */
    @POST("user/like/isLiked/")
    fun isLikeArticle(@Query(value = "userId") userId: Long,
                      @Query(value = "articleId") articleId: Long): Observable<BaseEntity<Boolean>>

    /***
     * 取消关注用户
     */
    @POST("user/fans/deleteFocus/")
    fun deleteFocusUser(@Query(value = "userId") userId: Long,
                        @Query(value = "authorUserId") authorUserId: Long?): Observable<BaseEntity<Void>>

    /***
     * 推荐关注的用户（尚未关注的）
     */
    @POST("user/fans/listRecommend/")
    fun listRecommendUser(@Query(value = "userId") userId: Long): Observable<BaseEntity<List<RecommendUser>>>

    /***
     * 点赞文章
     */
    @POST("user/like/add/")
    fun likeArticle(@Query(value = "userId") userId: Long,
                    @Query(value = "articleId") articleId: Long): Observable<BaseEntity<Void>>

    /***
     * 取消点赞文章
     */
    @POST("user/like/delete/")
    fun cancelLikeArticle(@Query(value = "userId") userId: Long,
                          @Query(value = "articleId") articleId: Long): Observable<BaseEntity<Void>>

    /***
     * 视频列表接口
     */
    @POST("video/list/")
    fun getVideoList(@QueryMap map: HashMap<String, Any>): Observable<BaseEntity<ListBean<VideoBean>>>

    /***
     * 读取推荐文章
     */
    @POST("article/listRelateById/")
    fun recommendArticleList(@Query(value = "accountId") accountId: Long,
                             @Query(value = "id") id: Long,
                             @Query(value = "pageIndex") pageIndex: Int,
                             @Query(value = "pageSize") pageSize: Int)
            : Observable<BaseEntity<RecommendArticleBean>>

    /**
     * Sends every entry of map to video/addOrUpdate/ as a query parameter, converting each value
     * with its string form. The map must hold no null values, or Retrofit rejects the call before
     * sending it. The response is typed BaseEntity<Void>, so callers can read only the wrapper's
     * own fields and get no typed payload back.
     */
    @POST("video/addOrUpdate/")
    fun pushVideo(@QueryMap map: HashMap<String, Any>): Observable<BaseEntity<Void>>

    /**
     * 获取我的列表
     * @param userId 用户id
     */
    @POST("user/gather/list/")
    fun getGatherList(@Query(value = "userId") userId: Long?,
                      @Query(value = "pageIndex") pageIndex: Int,
                      @Query(value = "pageSize") pageSize: Int): Flowable<BaseEntity<GatherBean>>

    /**
     * 动态详情
     * @param id 动态id
     * @param hot3Comment 是否需要三条最热评论数据
     */
    @POST("diary/getById/")
    fun getCircleDynamicDetail(@Query(value = "id") id: Long,
                               @Query(value = "hot3Comment") hot3Comment: Boolean): Observable<BaseEntity<CircleDynamicBean>>

    /**
     * 添加编辑动态
     * @param params
     */
    @POST("diary/addOrUpdate/")
    fun addOrUpdateCircleDynamic(@QueryMap params: HashMap<String, Any>): Observable<BaseEntity<CircleDynamicBean>>

    /**
     * 粉丝列表
     * @param userId 用户id
     */
    @POST("user/fans/listFans/")
    fun listMyFans(@Query(value = "userId") userId: Long): Flowable<BaseEntity<MyFans>>

    /***
     * 搜索接口
     * @param type 类型
     * @param pageIndex 第几页
     * @param keyword 关键字
     * @param sortFlag 排序
     * @param pageSize 页数
     * 搜索藏品
     */
    @POST("ins/listGather/")
    fun searchGather(@Query(value = "opt") type: String,
                     @Query(value = "pageIndex") pageIndex: Int,
                     @Query(value = "pageSize") pageSize: Int,
                     @Query(value = "sortFlag") sortFlag: String,
                     @Query(value = "sw") keyword: String?
    ): Flowable<BaseEntity<GatherBean>>

    /**
     * Keeps the base URL on the interface itself, so code that builds the Retrofit instance can
     * read ApiService.BaseUrl without an instance of the service.
     */
    companion object {
        // The value ends in a slash, as Retrofit requires of a base URL, and every @POST path here
        // lacks a leading slash. Each path is therefore appended after the whole base path. For
        // example, getUserInfo(5) posts to BaseUrl followed by user/getById/?id=5.
        const val BaseUrl = "https://api.sample.example/"
    }
}
