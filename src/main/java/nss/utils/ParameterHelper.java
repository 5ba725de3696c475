package nss.utils;

public class ParameterHelper {

	
	// 对应C ＃中的 ref 和 out
	public static class Ref<T> {
		T s;
		public void set(T value) {
			s = value;
		}

		public T get() {
			return s;
		}
		
		public Ref(T value) {
			s = value;
		}
	}


	/**
	 * Starts null unless given an initial value, whereas Ref always requires one.
	 */
	public static class Out<T>{
	    T s = null;
	    public Out () {
	    }
	    
	    public Out(T initValue) {
	    	s = initValue;
	    }
	    
	    public void set(T value) {
	        s = value;
	    }

	    public T get() {
	        return s;
	    }

	}
	
}
