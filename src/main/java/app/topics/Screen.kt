/*
 * Lists the five screens of the topics flow.
 */
package app.topics

enum class Screen{
    CONFIG_REQUEST,
    DISCOVER,
    TOPIC_DETAIL,
    AUTHOR_DIALOG,
    AUTHOR_FOLLOWED;
}
