/*
 * One error entry, with its column name, code and message, as parsed from JSON.
 */
package com.bravovia;

class TecApiErrorMessage {

    String ErrorColumnName;
    String ErrorCode;
    String ErrorMessage;
}
