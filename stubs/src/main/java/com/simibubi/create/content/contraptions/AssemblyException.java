// Stand-in for Create 6's AssemblyException: why a contraption could not be assembled.
package com.simibubi.create.content.contraptions;

public class AssemblyException extends Exception {}
