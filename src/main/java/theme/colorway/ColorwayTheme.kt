/*
 * Resource ids of one colorway: a theme style plus primary and alternate colours.
 */
package theme.colorway

interface ColorwayTheme {
    val themeRes: Int
    val colorwayColorRes: Int
    val colorwayAltColorRes: Int
}
