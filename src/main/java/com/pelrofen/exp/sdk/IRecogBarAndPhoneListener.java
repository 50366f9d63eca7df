/*
 * Callback contract whose single method carries both recognized values at once.
 */
package com.pelrofen.exp.sdk;

/**
 * Receives a waybill number recognized together with a phone number.
 */
public interface IRecogBarAndPhoneListener {
    void onRecognizeExpAndPhone(String expNumber, String phone);
}
