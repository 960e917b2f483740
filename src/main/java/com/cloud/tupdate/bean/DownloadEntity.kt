/*
 * Serializable download record of task, URL, names, local path and sizes; a new instance starts
 * with zeros and nulls.
 */
package com.cloud.tupdate.bean

import java.io.Serializable

/**
 * 下载实体
 */
class DownloadEntity : Serializable {
    /**
     * 下载的ID
     */
    private var id: Int = 0

    /**
     * 下载任务id
     */
    var taskId: String? = null

    /**
     * 下载任务状态
     */

    var taskStatus: Int = 0

    /**
     * 文件下载地址
     */
    var url: String? = null

    /**
     * 文件名称
     */
    var fileName: String? = null

    /**
     * 文件标题
     */
    var title: String? = null

    /**
     * 文件在本地的存储路径
     */
    var filePath: String? = null

    /**
     * 文件大小
     */
    var totalSize: Long = 0

    /**
     * 下载的进度
     */
    var completedSize: Long = 0

    /**
     * Runs the no-argument constructor first, then sets only url and title, so every other field
     * keeps its default.
     */
    constructor(title: String?, url: String?) : this() {
        this.url = url
        this.title = title
    }

    constructor() {
    }
}
