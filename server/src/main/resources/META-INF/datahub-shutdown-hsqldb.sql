-- Run when the server stops: closes the database, so that HSQLDB writes what it has delayed to its files.
SHUTDOWN;
