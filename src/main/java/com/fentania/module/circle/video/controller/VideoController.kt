package com.fentania.module.circle.video.controller

import android.content.Context
import com.dueeeke.videocontroller.StandardVideoController

/**
 * 发现页播放器的控制层：标准控制层，封面图（thumb）由 FindFragment 加载
 */
class VideoController(context: Context) : StandardVideoController(context)
