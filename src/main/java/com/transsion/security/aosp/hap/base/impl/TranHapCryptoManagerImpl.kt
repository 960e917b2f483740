/*
 * Nested helpers for an abstract ICryptoManager. Five helpers inspect a passed-in result: they
 * return it, check that every listed alias exists in a KeyStore, test whether one alias is in a
 * list, or return Unit. The four cipher helpers take the secret key out of a KeyStore entry and
 * initialise a shared Cipher with an IV or GCM spec. Each then writes its output into a
 * Ref.ObjectRef, and the caller reads text.element after invoke returns.
 */
package com.transsion.security.aosp.hap.base.impl

import hyperion.hap.ICryptoManager
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import kotlin.jvm.internal.Ref

abstract class TranHapCryptoManagerImpl : ICryptoManager {
  private class Aliases(private val impl: TranHapCryptoManagerImpl?) {
    /**
     * Returns its argument unchanged.
     */
    fun invokeSuspend(result: Any?): Any? {
      return result
    }
  }
  private class CompareAndRepairAlias(private val impl: TranHapCryptoManagerImpl?, private val keyStore: KeyStore) {
    /**
     * result must be an Iterable<String>, or the cast throws ClassCastException; an empty iterable
     * returns Unit without querying keyStore.
     */
    fun invokeSuspend(result: Any?): Any? {
      @Suppress("UNCHECKED_CAST")
      val keysOfStorage: Iterable<String> = result as Iterable<String>
      for (key in keysOfStorage) {
        val isExist: Boolean = keyStore.containsAlias(key)
        if (!isExist) {
          // Stops at the first missing alias: for ["a","b"] with only "b" absent, the message
          // names "b".
          throw IllegalStateException("key: $key isn't contain in keyStore")
        }
      }
      return Unit
    }
  }
  private class GenerateKey(private val impl: TranHapCryptoManagerImpl?, private val alias: String) {
    /**
     * Returns true only if alias is in the list; result must be a MutableList<String>.
     */
    fun invokeSuspend(result: Any?): Any? {
      @Suppress("UNCHECKED_CAST")
      return (result as MutableList<String>).contains(alias)
    }
  }
  private class RemoveCKey(private val impl: TranHapCryptoManagerImpl?, private val alias: String) {
    /**
     * Ignores result and returns Unit.
     */
    fun invokeSuspend(result: Any?): Any? {
      return Unit
    }
  }
  private class ImportKey(private val impl: TranHapCryptoManagerImpl?, private val alias: String) {
    /**
     * Same membership test as GenerateKey.
     */
    fun invokeSuspend(result: Any?): Any? {
      @Suppress("UNCHECKED_CAST")
      return (result as MutableList<String>).contains(alias)
    }
  }
  // Mode 2 decrypts, mode 1 encrypts; the result is written to text.element
  private class DecryptGcm(private val cipher: Cipher, private val keyEntry: KeyStore.Entry, private val text: Ref.ObjectRef<ByteArray>) {
    operator fun invoke(inb: ByteArray, inputOffset: Int, inputLen: Int, aad: ByteArray, iv: ByteArray) {
      // keyEntry must be a SecretKeyEntry, or the cast throws ClassCastException.
      val secretKey: SecretKey = (keyEntry as KeyStore.SecretKeyEntry).secretKey
      // 128 is the authentication tag length in bits.
      val parameterSpec: GCMParameterSpec = GCMParameterSpec(128, iv)
      cipher.init(2, secretKey, parameterSpec)
      // AAD must be supplied after init and before doFinal, and it must match the AAD used at
      // encryption, or doFinal throws AEADBadTagException.
      cipher.updateAAD(aad)
      // Only inputLen bytes starting at inputOffset are processed, and any earlier value in
      // text.element is replaced.
      text.element = cipher.doFinal(inb, inputOffset, inputLen)
    }
  }
  private class DecryptCbc(private val cipher: Cipher, private val keyEntry: KeyStore.Entry, private val text: Ref.ObjectRef<ByteArray>) {
    operator fun invoke(inb: ByteArray, inputOffset: Int, inputLen: Int, iv: ByteArray) {
      val secretKey: SecretKey = (keyEntry as KeyStore.SecretKeyEntry).secretKey
      val parameterSpec: IvParameterSpec = IvParameterSpec(iv)
      // iv must be the one used to encrypt; a different iv corrupts the first decrypted block.
      cipher.init(2, secretKey, parameterSpec)
      text.element = cipher.doFinal(inb, inputOffset, inputLen)
    }
  }
  private class EncryptGcm(private val cipher: Cipher, private val keyEntry: KeyStore.Entry, private val text: Ref.ObjectRef<ByteArray>) {
    operator fun invoke(inb: ByteArray, inputOffset: Int, inputLen: Int, aad: ByteArray, iv: ByteArray) {
      val secretKey: SecretKey = (keyEntry as KeyStore.SecretKeyEntry).secretKey
      val parameterSpec: GCMParameterSpec = GCMParameterSpec(128, iv)
      cipher.init(1, secretKey, parameterSpec)
      // The same aad must be passed to DecryptGcm to decrypt this output.
      cipher.updateAAD(aad)
      text.element = cipher.doFinal(inb, inputOffset, inputLen)
    }
  }
  private class EncryptCbc(private val cipher: Cipher, private val keyEntry: KeyStore.Entry, private val text: Ref.ObjectRef<ByteArray>) {
    operator fun invoke(inb: ByteArray, inputOffset: Int, inputLen: Int, iv: ByteArray) {
      val secretKey: SecretKey = (keyEntry as KeyStore.SecretKeyEntry).secretKey
      val parameterSpec: IvParameterSpec = IvParameterSpec(iv)
      cipher.init(1, secretKey, parameterSpec)
      text.element = cipher.doFinal(inb, inputOffset, inputLen)
    }
  }
}
