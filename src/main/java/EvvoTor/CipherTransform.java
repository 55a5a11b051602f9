package EvvoTor;

/**
 * What a CipherAlgorithm makes to encrypt or decrypt a message.
 */
interface CipherTransform {
}
