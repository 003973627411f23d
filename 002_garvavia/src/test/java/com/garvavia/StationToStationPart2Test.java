package com.garvavia;

/** Runs part 001's 站站查询 tests against part 002's MIDlet (TransferQueryForm, QueryThread). */
public class StationToStationPart2Test extends StationToStationTest {
}
