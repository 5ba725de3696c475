/*
 * Ref must be built with a starting value, while Out may start empty as null. Either lets a callee
 * replace the value its caller reads back.
 */
package nss.utils;

public class ParameterHelper {

	
	// 对应C ＃中的 ref 和 out
	public static class Ref<T> {
		T m_Value;
		public void set(T value) {
			m_Value = value;
		}

		public T get() {
			return m_Value;
		}
		
		public Ref(T value) {
			m_Value = value;
		}
	}


	public static class Out<T>{
	    T m_Value = null;
	    public Out () {
	    }
	    
	    public Out(T initValue) {
	    	m_Value = initValue;
	    }
	    
	    public void set(T value) {
	        m_Value = value;
	    }

	    public T get() {
	        return m_Value;
	    }

	}
	
}
