/*
 * Describes one followed author, tag or topic; the companion hands out a shared null value and a
 * shared blank topic item.
 */
package app.topics

data class FollowedItem constructor
     (
     val type: ItemType,
     val name: String,
     val key: String,
     val imageUrl: String? = null,
     val canBeDeleted: Boolean = false
) {

    sealed class ItemType(val value: Int) {
        object AuthorType : ItemType(0)
        object TagType : ItemType(1)
        object TopicType : ItemType(2)
    }

    companion object Factory {
        private val none: FollowedItem? = null
        private val default: FollowedItem =
            FollowedItem(ItemType.TopicType, "", "")

        fun getNone() = none

        fun getDefault() = default
    }

    // Plain equality works here because each ItemType is a single object instance.
    fun isAuthor() = type == ItemType.AuthorType

}
