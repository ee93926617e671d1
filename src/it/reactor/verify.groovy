def repo = new File(basedir, 'target/repo/it/reactor')
['root/1.0/root-1.0.pom', 'lib/1.0/lib-1.0.pom', 'lib/1.0/lib-1.0.jar', 'lib/1.0/lib-1.0-tests.jar',
 'web/1.0/web-1.0.pom', 'web/1.0/web-1.0.war'].each {
  assert new File(repo, it).isFile() : it
}
assert new File(repo, 'lib/1.0/lib-1.0.jar').bytes == new File(basedir, 'jar/target/lib-1.0.jar').bytes
assert !new File(basedir, 'jar/target/repo').exists()
assert !new File(basedir, 'war/target/repo').exists()
