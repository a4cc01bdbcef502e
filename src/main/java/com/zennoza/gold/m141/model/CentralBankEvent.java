package com.zennoza.gold.m141.model;

/**
 * A central bank meeting of calendar/centralbank.php; it has the fields of any calendar event.
 */
public class CentralBankEvent extends CalendarEvent {
}
