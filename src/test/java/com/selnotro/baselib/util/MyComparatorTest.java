/*
 * Checks that MyComparator sorts objects by whichever field carries @Order: ascending when built
 * with true, descending with false. This holds for an Integer field and a String field alike. The
 * toString overrides return only the name, so whole lists can be compared as strings like "[a, b,
 * c]".
 */
package com.selnotro.baselib.util;

import static org.junit.Assert.assertEquals;

import com.selnotro.anotation.db.Order;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MyComparatorTest {

	static class Ranked {
		String name;
		@Order
		Integer rank;

		Ranked(String name, Integer rank) {
			this.name = name;
			this.rank = rank;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	static class Named {
		int size;
		@Order
		String name;

		Named(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	@Test
	public void sortsByTheOrderField() {
		List<Ranked> ranked = new ArrayList<Ranked>(Arrays.asList(new Ranked("c", 3), new Ranked("a", 1), new Ranked("b", 2)));
		Collections.sort(ranked, new MyComparator<Ranked>(true));
		assertEquals("[a, b, c]", ranked.toString());
		Collections.sort(ranked, new MyComparator<Ranked>(false));
		assertEquals("[c, b, a]", ranked.toString());

		List<Named> named = new ArrayList<Named>(Arrays.asList(new Named("pear"), new Named("apple")));
		Collections.sort(named, new MyComparator<Named>(true));
		assertEquals("[apple, pear]", named.toString());

		// a null value compares equal, so the sort keeps the order
		MyComparator<Ranked> comparator = new MyComparator<Ranked>(false);
		assertEquals(0, comparator.compare(new Ranked("x", null), new Ranked("y", 5)));
	}
}
