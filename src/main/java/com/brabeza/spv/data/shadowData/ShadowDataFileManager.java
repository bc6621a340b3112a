package com.brabeza.spv.data.shadowData;

import java.io.File;

import org.simpleframework.xml.core.Persister;

/**
 * Keeps what the program adds to the open project (task annotations, the timeline's
 * choices) in an XML file beside the project file, read when the project opens.
 */
public class ShadowDataFileManager {

	private static final ShadowDataFileManager instance = new ShadowDataFileManager();

	private SPVProjectData projectData;
	// beside the project file: its name with ".spv" added
	private File file;

	public static ShadowDataFileManager getInstance() {
		return instance;
	}

	public SPVProjectData getProjectData() {
		return projectData;
	}

	public void setProjectData(SPVProjectData projectData) {
		this.projectData = projectData;
	}

	/** Reads the data kept beside the project file; none when there is no such file. */
	public void load(String projectPath) throws ShadowDataFileException {
		file = new File(projectPath + ".spv");
		projectData = null;
		if (file.exists()) {
			try {
				projectData = new Persister().read(SPVProjectData.class, file);
			} catch (Exception e) {
				throw new ShadowDataFileException(file.getPath(), e);
			}
		}
	}

	/** Writes the data beside the project file it was read for. */
	public void save() throws ShadowDataFileException {
		if (file == null || projectData == null) {
			return;
		}
		try {
			new Persister().write(projectData, file);
		} catch (Exception e) {
			throw new ShadowDataFileException(file.getPath(), e);
		}
	}
}
