/*
 * Content item for the MPU advert slot, with no fields beyond its type.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

class ArticleContentMpuAdvert : Content("article-detail-mpu")
