/*
 * Closed set of four slot kinds: banner, sidebar, inline, footer.
 */
package app.teaser.model

sealed class SlotKind {
    object BannerSlot : SlotKind()
    object SidebarSlot : SlotKind()
    object InlineSlot : SlotKind()
    object FooterSlot : SlotKind()
}
