/*
 * Splits a combined export into one file per entity: for entities 1 and 2, it reads the
 * current-account XML and the ledger-account XML and keeps only that entity's records. Each subset
 * is written as a new document marked as isolated. Both extractors follow the same order:
 * deserialize with a plain XStream, filter, then reuse and relabel the original descriptor. They
 * then build a fresh root with a second XStream configured for the descriptor's month and year and
 * serialize it behind an ISO-8859-1 header. Any failure stops the run as a RuntimeException.
 */
package syriria.contascorrentes;

import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.ppl.xml.DescritorContabil_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import contabil.Global;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ExtrairIsoladoConjunto {

    public static void main(String[] args) {
        try {
            // Each pass reads both source files again, since the extractors keep no state between
            // calls.
            for (int i = 1; i < 3; i++) {
                extrairCorr("/home/usuario/Público/6275_1_ano2015_conjunto_201603071633_corrente_encerramento_mes14.xml", i);
                extrairCont("/home/usuario/Público/6275_1_ano2015_conjunto_201603071633_contabil_encerramento_mes14.xml", i);
            }

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    static void extrairCorr(String origem, int entidade) throws Exception {

        FileInputStream fis = new FileInputStream(origem);
        XStream x = new XStream();
        // Reading uses a null month and the global year. The writer is configured again later with
        // the month and year from the file's own descriptor.
        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);

        DetalheMovimentoMensal_ corr = (DetalheMovimentoMensal_) x.fromXML(fis);

        ArrayList<ContaCorrente> corrs = new ArrayList<ContaCorrente>();
        for (ContaCorrente cc : corr.getContasCorrentes()) {
            // Only entries whose tribunal organ code equals the entity are kept.
            if (cc.getCodTribunalOrgao() == entidade) {
                corrs.add(cc);
            }
        }

        DescritorContabil_ descritor = corr.getDescritor();
        // From the parsed document, only the filtered list and the descriptor are kept for the
        // output.
        corr = null;

        descritor.Entidade = entidade;

        // Months past 12 get a label carrying the month number; for example, month 14 gives
        // BALANCETE-ISOLADO-ENCERRAMENTO-14-CONTA-CORRENTE.
        if (descritor.getMesExercicio() <= 12) {
            descritor.TipoDocumento = "BALANCETE-ISOLADO-CONTA-CORRENTE";
        } else {
            descritor.TipoDocumento = "BALANCETE-ISOLADO-ENCERRAMENTO-" + descritor.getMesExercicio() + "-CONTA-CORRENTE";
        }

        // XmlFriendlyReplacer with "_-" and "_" writes underscores in class and field names as a
        // single underscore instead of XStream's default escaped form.
        x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        ExportarContasCorrentes.prepararXStream(x, descritor.getMesExercicio(), descritor.AnoExercicio);

        corr = new DetalheMovimentoMensal_(descritor.AnoExercicio, "A");
        corr.setDescritor(descritor);
        corr.setContasCorrentes(corrs);

        fis.close();

        // Output goes next to the input; for example, entity 1 turns a.xml into a_01_isolado.xml.
        FileOutputStream fos = new FileOutputStream(origem.replace(".xml","") + "_0" + entidade + "_isolado.xml");

        // The header declares ISO-8859-1, and the text is encoded with the same charset below, so
        // the declaration matches the bytes.
        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + x.toXML(corr);
        xml = xml.replaceAll("\\x81", "");
        
        fos.write(xml.getBytes("ISO-8859-1"));
        fos.close();
    }

    static void extrairCont(String origem, int entidade) throws Exception {

        FileInputStream fis = new FileInputStream(origem);
        XStream x = new XStream();

        // The ledger file is read with no month and year 0. Records are then filtered by the
        // entity of their ledger code.
        ExportarContasContabeis.prepararXStream(x, null, 0);
        BalanceteContabilGeral_ conta = (BalanceteContabilGeral_) x.fromXML(fis);

        ArrayList<MovimentoMensal_> contas = new ArrayList<MovimentoMensal_>();
        for (MovimentoMensal_ cc : conta.getMovimentoContabil()) {
            if (cc.getCodigoContabil().getEntidadeCtb() == entidade) {
                contas.add(cc);
            }
        }

        DescritorContabil_ descritor = conta.getDescritor();
        conta = null;

        descritor.Entidade = entidade;

        // Same labelling rule as the current-account file, ending in CONTA-CONTABIL instead.
        if (descritor.getMesExercicio() <= 12) {
            descritor.TipoDocumento = "BALANCETE-ISOLADO-CONTA-CONTABIL";
        } else {
            descritor.TipoDocumento = "BALANCETE-ISOLADO-ENCERRAMENTO-" + descritor.getMesExercicio() + "-CONTA-CONTABIL";
        }

        x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
        ExportarContasContabeis.prepararXStream(x, descritor.getMesExercicio(), descritor.AnoExercicio);

        conta = new BalanceteContabilGeral_(descritor.AnoExercicio, "A");
        conta.setDescritor(descritor);
        conta.setMovimentoContabil(contas);

        fis.close();

        FileOutputStream fos = new FileOutputStream(origem.replace(".xml", "") + "_0" + entidade + "_isolado.xml");

        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + x.toXML(conta);
        xml = xml.replaceAll("\\x81", "");
        
        fos.write(xml.getBytes("ISO-8859-1"));
        fos.close();

    }
}
