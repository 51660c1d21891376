/*
 * One session's start and stop times and IP, stored as JSON.
 */
package com.bravovia;

class LifeRecord {
    String activeStartTime;
    String activeStopTime;
    String ipAddress;
}
