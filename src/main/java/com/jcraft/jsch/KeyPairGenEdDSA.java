/*
 * EdDSA key pair generator contract: init by name and key size, then read raw private and public
 * bytes.
 */
package com.jcraft.jsch;

import java.security.NoSuchAlgorithmException;

public interface KeyPairGenEdDSA {
  default void init(String name, byte[] seed) throws NoSuchAlgorithmException{
    throw new UnsupportedOperationException();
  }
  void init(String name, int key_size)
    throws NoSuchAlgorithmException;
  byte[] getPrv();
  byte[] getPub();
}
