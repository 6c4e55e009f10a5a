/* Stand-in for the native cocos2d-x game, libgame.so: the C++ game is not part of this project. */
