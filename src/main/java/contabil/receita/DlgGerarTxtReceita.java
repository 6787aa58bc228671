/*
 * Asks a period within the exercício. On print it lets the user pick a file and fills it with the
 * entries of the given tipo read by Listagem.linhas. The query runs inside the writer's try, so a
 * failure in either the file or the query ends in the same error message.
 */
package contabil.receita;

import componente.Acesso;
import componente.Util;

import comum.DlgRelatorio;
import comum.Listagem;

import contabil.Global;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * Writes the revenue entries of one type (e.g. "REO") of the period to a text file chosen by the
 * user, one entry a line separated by ";": date, guia, ficha, revenue code, revenue name, account,
 * value.
 */
public class DlgGerarTxtReceita extends DlgRelatorio {

    private final String tipo;

    public DlgGerarTxtReceita(Acesso acesso, String tipo) {
        super(null, acesso, "Gerar TXT - Receitas");
        this.tipo = tipo;
        periodo(Global.exercicio);
        montar();
    }

    @Override
    protected void imprimir() {
        JFileChooser fc = new JFileChooser();
        // The suggested name carries the tipo in lower case, e.g. receita_reo.txt for "REO".
        fc.setSelectedFile(new File("receita_" + tipo.toLowerCase() + ".txt"));
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Written in ISO-8859-1, so accented names take one byte per character. The try closes the
        // writer, which flushes the lines.
        try (PrintWriter w = new PrintWriter(fc.getSelectedFile(), StandardCharsets.ISO_8859_1.name())) {
            // The LEFT JOINs keep entries whose ficha or revenue is missing, leaving the revenue
            // columns empty. Ordering by date and then ID_LANCTO keeps same-day entries in launch
            // order. The parameters follow the placeholders: tipo, órgão, exercício, then the two
            // dates.
            List<String[]> linhas = Listagem.linhas(acesso, "SELECT L.DATA, L.NUM_GUIA, L.ID_FICHA, R.ID_RECEITA, R.NOME, L.ID_CONTA, L.VALOR FROM CONTABIL_LANCTO_RECEITA L\n"
                    + "LEFT JOIN CONTABIL_FICHA_RECEITA F ON F.ID_FICHA = L.ID_FICHA AND F.ID_ORGAO = L.ID_ORGAO AND F.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = F.ID_REGRECEITA\n"
                    + "WHERE L.TIPO = ? AND L.ID_ORGAO = ? AND L.ID_EXERCICIO = ? AND L.DATA BETWEEN ? AND ? ORDER BY L.DATA, L.ID_LANCTO",
                    tipo, Global.Orgao.id, Global.exercicio, getDataInicial(), getDataFinal());
            for (String[] l : linhas) {
                // One line per row, with fields in the SELECT order.
                w.println(String.join(";", l));
            }
            // The count is the number of rows written, so an empty period still creates an empty
            // file and reports 0.
            Util.mensagemInformacao(linhas.size() + " lançamento(s) gravado(s) em " + fc.getSelectedFile().getPath());
        } catch (Exception ex) {
            Util.erro("Falha ao gerar o arquivo.", ex);
        }
    }
}
