/*
 * Draws count values from the range min..max inclusive and returns them sorted. Shuffler picks a
 * random index among the first curr entries and swaps that entry past curr, so no value repeats
 * until the whole range has been used, after which it starts over. For example, min 1, max 5 and
 * count 3 give three distinct values such as [2, 4, 5].
 */
package madness.add;

import java.util.Arrays;
import java.util.Random;

public class NumGenerator {
	
	int min;
	int max;
	
	public NumGenerator(int min, int max) {
		this.max=max;
		this.min=min;		
	}

	public int[] shuffle(int count){
		int[] nums = new int[this.max-this.min+1];

		int i;
		
		for (i=0; i<nums.length; i++)
		{
			nums[i]=this.min+i;			
		}
		
		Shuffler shuff = new Shuffler(nums);
		
		int[] res=new int[count];
		
		for (i = 0; i < res.length; i++) {
			res[i] = shuff.next();
		}
		
		Arrays.sort(res);
		
		return res;
	}
	
	private static void swap(int[] arr, int i, int j) {
		int tmp = arr[i];
		arr[i] = arr[j];
		arr[j] = tmp;
	}

	private class Shuffler {
		private int[] data;
		private int curr;

		public Shuffler(final int[] data) {
			this.data = data;
			this.curr = data.length;
		}

		private int next() {
			Random r = new Random();
			int ind = r.nextInt(curr);
			int res = data[ind];
			swap(data, ind, curr - 1);
			curr--;
			if (curr == 0) {
				curr = data.length;
			}
			return res;
		}
	}		
	
}
