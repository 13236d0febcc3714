/*
 * Exception carrying a fixed message that a video object or id is required.
 */
package lannero

class MissingVideoException : Exception("You need to pass a video object or id!")
