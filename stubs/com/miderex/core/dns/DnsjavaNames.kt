package com.miderex.core.dns

import org.xbill.DNS.Header
import org.xbill.DNS.Message
import org.xbill.DNS.Record

/*
 * Name stand-ins: the resolver calls dnsjava (org.xbill.DNS) under these names. Each only hands on
 * to the library.
 */

/** The header's opcode. */
fun Header.aNAb(): Int = opcode

/** Sets the header's response code. */
fun Header.aNAg(rcode: Int) = setRcode(rcode)

/** The record's type (1 = A, 28 = AAAA). */
fun Record.aNAj(): Int = type

/** The message in wire format. */
fun Message.aNAh(): ByteArray = toWire()
