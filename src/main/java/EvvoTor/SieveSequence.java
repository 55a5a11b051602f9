package EvvoTor;

import java.math.BigInteger;

/**
 * Generates a sequences using the sieve method.
 */
public class SieveSequence
{
	/**
	 * Entry i of m_Sieve stands for m_Start + i*m_Step; true means a table prime divides it.
	 */
	private BigInteger m_Start, m_Limit, m_Step;
	private int m_cursor;
	private int[] m_Primes = new int[3511];
	private boolean[] m_Sieve;

	public SieveSequence(BigInteger start, BigInteger limit, BigInteger step) throws SieveException
	{
		m_Start = start;
		m_Limit = limit;
		m_Step = step;
		m_cursor = 0;
		buildPrimes();
		resetSieve();
	}

	/**
	 * Set m_Primes[] and find out number of primes.
	 */
	void buildPrimes()
	{
		// number of primes used for trial division
		int iPrimeCounter = 1;

		int idx = 0;
		int nThresh = 0;

		// Slot 0 holds 1, whose inverse mod 1 is 0, so markMultiples skips it; odd primes from 3
		// to 32719 follow.
		for (m_Primes[idx++] = 1, nThresh = 3; nThresh <= 32719; nThresh +=2)
		{
			int nCount = 1;
			for (; nCount < iPrimeCounter && (nThresh % m_Primes[nCount]) != 0; nCount ++);

			if (nCount == iPrimeCounter)
			{
				// found a prime
				m_Primes[idx] = nThresh;

				// trial division uses at most the first 54 entries
				nCount = 54 < idx ? 54 : idx;

				idx++;

				// Entries up to 251 suffice because 251*251 exceeds 32719.
				iPrimeCounter = nCount;
			}
		}
	}

	/**
	* Get an sequence item using logical sieve.
	*/
	public BigInteger nextValue() throws SieveException
	{
		int first = m_cursor;
		// when no unmarked entry remains the sieve is exhausted
		m_cursor = m_Sieve.length;
		for(int idx = first; idx < m_Sieve.length; idx++)
		{
			if(!m_Sieve[idx])
			{
				m_cursor = idx;
				break;
			}
		}

		if(m_cursor == m_Sieve.length)
		{
			// move forward from start point
			m_Start = m_Start.add(m_Step.multiply(BigInteger.valueOf(m_Sieve.length)));

			// stop to generate sequence if value is large than limit
			if(m_Start.compareTo(m_Limit) > 0)
				return null;

			// re-sieve
			m_cursor = 0;
			resetSieve();
			// The recursion scans the new window from index 0; null comes back once the start
			// passes the limit.
			return nextValue();
		}

		m_cursor++;
		// The cursor already points past the returned entry, e.g. index 4 returns start + 4*step.
		return m_Start.add(m_Step.multiply(BigInteger.valueOf(m_cursor - 1)));
	}

	/**
	* Reset the logical sieve unit.
	*/
	void resetSieve() throws SieveException
	{
		if(m_Step.signum() == 0)
		{
			throw new SieveException("m_Step should not be ZERO.");
		}

		// count of numbers in the range limit.
		int nCount = ((m_Limit.subtract(m_Start)).divide(m_Step)).add(BigInteger.ONE).min(BigInteger.valueOf(32768)).intValue();

		// set up seive size
		m_Sieve = new boolean[nCount < 32768 ? nCount : 32768];

		// tag all of the multiples of values in m_Primes[]
		for(int i = 0; i < 3511; ++i)
		{
			// compute k as the inverse of m_Step modulo m_Primes[i]; a prime that divides m_Step
			// divides every entry or none, has no inverse and gets 0, which marks nothing
			BigInteger k = m_Step.mod(BigInteger.valueOf(m_Primes[i])).signum() == 0 ? BigInteger.ZERO : m_Step.modInverse(BigInteger.valueOf(m_Primes[i]));

			// find the first multiple and tag all the multiples
			markMultiples(m_Sieve, m_Primes[i], m_Start, m_Step, k.intValue());
		}
	}

	/**
	 * mark the multiples of a seed.
	 */
	void markMultiples(boolean[] bits, int nSeed, BigInteger start, BigInteger step, int k)
	{
		if(k > 0)
		{
			// find the first number that is divisible by nSeed
			int i = ((nSeed - (start.mod(BigInteger.valueOf(nSeed))).intValue()) * k) % nSeed;

			/*
	When the start fits in one word and the first multiple
	is the seed itself, skip it so the seed is not marked
	*/
			int nOverflowLen = ((start.bitLength() + (32 -1))/32);

			if(nOverflowLen <= 1 && (start.add(step.multiply(BigInteger.valueOf(i)))).intValue() == nSeed)
			{
				i+= nSeed;
			}

			// mark the multiples.
			for(; i < m_Sieve.length; i += nSeed)
			{
				bits[i] = true;
			}
		}
	}
}
