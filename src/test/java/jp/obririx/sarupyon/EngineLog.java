package jp.obririx.sarupyon;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The lines that the engine stand-in wrote to ENGINE_LOG since this object was made, without
 * the onDestruct lines that the garbage collector's finalizers write at no fixed time.
 */
public class EngineLog
{
  private final int start = readAll().size();

  public List<String> lines()
  {
    List<String> all = readAll();
    List<String> lines = new ArrayList<>(all.subList(start, all.size()));
    lines.removeIf(line -> line.startsWith("onDestruct "));
    return lines;
  }

  private static List<String> readAll()
  {
    Path path = Paths.get(System.getenv("ENGINE_LOG"));
    try
    {
      return Files.exists(path) ? Files.readAllLines(path) : new ArrayList<>();
    }
    catch (IOException e)
    {
      throw new RuntimeException(e);
    }
  }
}
