package com.tornerex.lib.imageloader;

/**
 * Progress sink whose value is scaled against the maximum returned by getMax.
 */
public interface ImageProcessing
{
	void setProcess(int process);

	int getMax(); 
}
