package com.garvavia;

/** Runs part 001's 退出 tests against part 002's MIDlet (lltbus). */
public class ExitPart2Test extends ExitTest {
}
