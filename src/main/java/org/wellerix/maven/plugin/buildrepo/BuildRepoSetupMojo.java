package org.wellerix.maven.plugin.buildrepo;

import java.io.File;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProject;

/**
 * Fixes the build's repo root: unless the "cloudera.kitchen.reactor.repo" system property is
 * already set, it is set to target/repo of the first module that runs, and that dir is created.
 *
 * @goal setup
 */
public class BuildRepoSetupMojo extends AbstractMojo {

  /**
   * @parameter default-value="${project}"
   */
  private MavenProject project;

  /**
   * Not public, so Maven does not inject a subclass's project through it.
   */
  protected void setProject(MavenProject project) {
    this.project = project;
  }

  @Override
  public void execute() throws MojoExecutionException {
    // The property is JVM-wide, so in a reactor build the first module to run fixes the root and
    // later modules reuse it.
    if (System.getProperty("cloudera.kitchen.reactor.repo") == null) {
      File repo = new File(project.getBuild().getDirectory(), "repo");
      System.setProperty("cloudera.kitchen.reactor.repo", repo.getAbsolutePath());
    }
    File repoPath = new File(System.getProperty("cloudera.kitchen.reactor.repo"));
    // Check exists first, since mkdirs returns false for a directory that is already there.
    if (!repoPath.exists() && !repoPath.mkdirs()) {
      throw new MojoExecutionException("Could not create repo dir: " + repoPath);
    }
    getLog().info("Build repo: " + repoPath);
  }

}
