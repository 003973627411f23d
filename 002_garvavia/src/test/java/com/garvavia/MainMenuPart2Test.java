package com.garvavia;

/** Runs part 001's start, 帮助 and 关于 tests against part 002's MIDlet (lltbus). */
public class MainMenuPart2Test extends MainMenuTest {
}
