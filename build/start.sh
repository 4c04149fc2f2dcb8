#!/usr/bin/env bash
# The app's start: builds, then runs the app on the host phone (Robolectric) against the stand-in
# service, one command a line from standard input. "build/start.sh service [PORT]" starts only the
# stand-in service.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null >&2
cp="target/test-classes:target/classes:$(cat target/classpath.txt)"
if [ "${1:-}" = service ]; then
  exec java -cp "$cp" courierservice.CourierService "${2:-8085}"
fi
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -Djavax.xml.parsers.SAXParserFactory=androidhost.NamespaceAwareSaxParserFactory \
  -cp "$cp" org.junit.runner.JUnitCore com.cyrolix.shreetirupaticourier.AppStart
