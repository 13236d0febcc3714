package com.solrodor.library.event;

/**
 * Posted on the main-thread dispatcher once the app configuration has been fetched and stored, so
 * that screens showing the topic list can reload it.
 */
public class ConfigSuccessEvent {
}
