#!/bin/sh
# The one start command: builds, then runs the app on the phone stand-in (stubs/host) with the server
# stand-in (stubs/server) in-process. Commands on standard input, one a line (type help).
# The app's own error output goes to target/host.log.
# Needs: JDK 17, Maven, Debian packages aapt and android-framework-res.
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath </dev/null
# the class path less the AARs (their classes are unpacked into target/classes)
CP="$(tr ':' '\n' < target/test.classpath | grep -v '\.aar$' | paste -sd: -)"
echo "starting the phone (the app's error output: target/host.log)"
exec java -Xmx2g -Dfile.encoding=UTF-8 -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED \
  -cp "$PWD/target/test-classes:$PWD/target/classes:$CP" com.ixdazo.standin.host.Host 2>target/host.log
