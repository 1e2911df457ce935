package com.example.android.sdk.advert.ad.grid

/**
 * One cell of a grid ad: its image and its title.
 */
class GridItem(
    val imageUrl: String?,
    val title: String?
)
