package net.melsalia.doudizhu;

public class GameSound {
	
	  /**
	   * Package-private constructor: only classes in this package can create instances.
	   */
	  GameSound()
	  {
		  
	  }
}
