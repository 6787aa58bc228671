/*
 * Loads a monthly movement detail from an XML file the user picks and emits RptDividaFundada_ from
 * it. XStream is prepared by ExportarContasCorrentes for the current exercise, so the file must
 * match that mapping. The report runs on a transaction of its own, with the month and file name in
 * its subtitle.
 */
package relatorio.balanco.syriria;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;
import componente.Acesso;
import componente.Util;
import contabil.Global;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import javax.swing.JFileChooser;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;

/**
 * Dívida fundada a partir de um arquivo XML de contas correntes (detalhe do movimento mensal)
 * escolhido pelo usuário: lê o arquivo e emite o relatório da dívida fundada do mês do arquivo.
 */
public class RptDividaFundada {

    public void imprimirDoArquivo(Acesso acesso) {
        JFileChooser arquivo = new JFileChooser();
        // Cancelling or closing the dialog ends quietly, without a report or a message.
        if (arquivo.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File f = arquivo.getSelectedFile().getAbsoluteFile();
        try (FileReader leitor = new FileReader(f)) {
            // This replacer writes '$' as "_-" and keeps underscores single, so names such as
            // DetalheMovimentoMensal_ match as written.
            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
            DetalheMovimentoMensal_ detalhe = (DetalheMovimentoMensal_) x.fromXML(leitor);
            // The transaction is closed in finally, so it is released even when emitir throws.
            Connection transacao = acesso.novaTransacao();
            try {
                RptDividaFundada_ rpt = new RptDividaFundada_(acesso, transacao, "DEMONSTRATIVO DA DÍVIDA FUNDADA",
                        "Mês " + detalhe.getDescritor().getMesExercicio() + " - Arquivo " + f.getName(), detalhe);
                rpt.emitir(true);
            } finally {
                transacao.close();
            }
        } catch (Exception e) {
            // Reaches here on an unreadable file, XML that does not match the mapping, a root of
            // another type or a failure in the report. The reader is closed by try-with-resources
            // before this runs.
            Util.erro("Falha ao carregar arquivo!", e);
        }
    }
}
