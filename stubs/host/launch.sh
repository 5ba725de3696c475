#!/usr/bin/env bash
# Starts the app on the Robolectric host (host.Launch) with standard input passed through as the remote control.
set -e
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/test.classpath)" host.Launch "$@"
