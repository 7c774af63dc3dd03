/*
 * Wraps one mutable result string, and equality and hashing use that value.
 */
package com.fenrorex.t3recode.entity

data class TranslationBean(var result: String)
