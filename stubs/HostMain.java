// Stand-in for the host application: creates the plug-in as its component runtime would and calls it
// through IDecompilerImpl. Arguments: <class file> <internal name> [method name]
import com.valbevan.fusionreactor.plugin.decompiler.api.DecompilationResult;
import com.valbevan.fusionreactor.plugin.decompiler.api.IDecompilerImpl;
import com.valbevan.fusionreactor.plugin.decompiler.procyon.ProcyonDecompiler;

import java.nio.file.Files;
import java.nio.file.Paths;

public class HostMain {
    public static void main(String[] args) throws Exception {
        IDecompilerImpl decompiler = new ProcyonDecompiler();
        DecompilationResult result = decompiler.doDecompile(args[1], args.length > 2 ? args[2] : null,
                Files.readAllBytes(Paths.get(args[0])));
        System.out.println(result.getText());
        System.out.println("Line map (original=emitted): " + result.getLineNumbers());
    }
}
