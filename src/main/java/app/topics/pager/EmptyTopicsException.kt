/*
 * Fixed-message exception that the topic loader logs when a topics list arrives empty.
 */
package app.topics.pager

class EmptyTopicsException() : Exception("Empty topics in ViewPager")
