package app.ad.filter

/**
 * A step run over an ad's items (the filter chain, or a sorter that replaces it).
 */
interface Action2 {
    fun run()
}
