/*
 * Empty marker interface, with no members for implementers to provide.
 */
package app.rx2

interface ResultSink
