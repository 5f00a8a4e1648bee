package sd.util;

/**
 * Container for Objects. The contained reference is represented by the member
 * variable <code>o</code> which is basically a pointer to an Object.
 *
 */
public class ObjectContainer {
	/*
	 * Private Member Variables
	 * --------------------------------------
	 */
	private Object o;

	/**
	 *  Default constructor.
	 */
	public ObjectContainer(){
		// A new container starts empty; isEmpty() reports true until a non-null object is put in.
		this.o = null;
	}

	/**
	 *  Constructor with an object.
	 *  @param o - object to be contained
	 */
	public ObjectContainer(Object o){
		this.o = o;
	}

	/**
	 * puts an object into the container.
	 * @param o - object to be contained
	 */
	public void put(Object o){
		// Replaces any reference held before; passing null has the same effect as empty().
		this.o = o;
	}
                
	/**
	 * returns the contained object.
	 * @return contained object
	 */
	public Object get(){
		return this.o;
	}

	/**
	 * tests if container is empty.
	 * @return boolean (true if container is empty).
	 */
	public boolean isEmpty(){
		// Only a null reference counts as empty, so any stored object, even an empty string, makes
		// the container non-empty.
		if(this.o == null) return true;
		return false;
	}

	/**
	 * empties the container.
	 */
	public void empty(){
		this.o = null;
	}

}
