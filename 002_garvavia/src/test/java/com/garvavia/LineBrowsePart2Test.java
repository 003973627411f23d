package com.garvavia;

/** Runs part 001's 线路浏览 tests against part 002's MIDlet (lltbus, SearchThread). */
public class LineBrowsePart2Test extends LineBrowseTest {
}
