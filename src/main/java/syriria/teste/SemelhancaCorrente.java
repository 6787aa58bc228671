/*
 * Loads a monthly movement detail from an XML file through XStream, builds a reference
 * DotacaoUtilizada_ by hand, and scans the loaded current accounts for the DotacaoUtilizada_ whose
 * getIdCorrente string scores highest against the reference under Util.checkStrings. It prints
 * that best score as a percentage and then the winning entry serialized back to XML. Any failure
 * is printed as a stack trace.
 */
package syriria.teste;

import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;

import com.thoughtworks.xstream.XStream;

import componente.Util;

import contabil.Global;

import java.io.File;
import java.io.FileInputStream;

public class SemelhancaCorrente {

    public static void main(String args[]) {
        try {
            XStream x = new XStream();
            // The instance must be prepared before fromXML reads the file; the same configured
            // instance also serializes the winning entry at the end.
            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
            FileInputStream fis = new FileInputStream(new File("/home/usuario/Desktop/entidade/julho/6841_1_ano2008_mes07_isolado_200809021416_corrente.xml"));
            DetalheMovimentoMensal_ bal = (DetalheMovimentoMensal_) x.fromXML(fis);
            fis.close();

            DotacaoUtilizada_ d = new DotacaoUtilizada_();
            d.setAcao("2008");
            d.setClassificacaoDespesa("33909199", 2010, null);

            d.setCodigoAplicacao("10000");
            d.setContaContabil("292130100");
            d.getEntidadeOrcamentaria().setOrgao(1);
            d.getEntidadeOrcamentaria().setUE(14);
            d.getEntidadeOrcamentaria().setUO(4);
            d.setFonteRecursos("01");
            d.setFuncao("04");
            d.setPrograma("0003");
            d.setSubFuncao("122");

            // Reference key that each loaded entry's key is scored against.
            String base = d.getIdCorrente();

            double maior_relevancia = 0.0;
            DotacaoUtilizada_ maior_relevancia__ = null;
            // Only DotacaoUtilizada_ entries are scored and other ContaCorrente types are skipped;
            // if none are present, maior_relevancia__ stays null and the printed score is 0.
            for (ContaCorrente cc : bal.getContasCorrentes()) {
                if (cc instanceof DotacaoUtilizada_) {
                    DotacaoUtilizada_ du = (DotacaoUtilizada_) cc;

                    double diff = 1.0 + Util.checkStrings(base, du.getIdCorrente());

                    // The strict comparison keeps the first entry among equal scores.
                    if (diff > maior_relevancia) {
                        maior_relevancia = diff;
                        maior_relevancia__ = du;
                    }

                }
            }

            // The score is multiplied by 100 before formatting, so a best diff of 1.25 becomes
            // 125.0 and is passed to Util.parseSqlToBrFloat.
            System.out.println("Maior relevância: " + Util.parseSqlToBrFloat((maior_relevancia * 100.0)) + "%");
            System.out.println("");
            System.out.println(x.toXML(maior_relevancia__) + "\n\n-----------------------------------------------------");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
