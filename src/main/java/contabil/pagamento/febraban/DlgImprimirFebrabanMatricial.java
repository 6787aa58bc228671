/*
 * Reads a CNAB 240 text file line by line, keeps only the segment A detail records and shows their
 * fields in a listing. The file path comes from a text field that a file chooser can fill.
 */
package contabil.pagamento.febraban;

import componente.Acesso;
import componente.Util;

import comum.DlgRelatorio;
import comum.Listagem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * Prints the payments of a FEBRABAN (CNAB 240) file, remittance or return: one line per detail
 * record of segment A with the favored's name, bank, agency and account, payment date, value and
 * the return occurrences.
 */
public class DlgImprimirFebrabanMatricial extends DlgRelatorio {

    private final JTextField txtArquivo = new JTextField(30);

    public DlgImprimirFebrabanMatricial(java.awt.Frame parent, Acesso acesso) {
        super(parent, acesso, "Imprimir Arquivo FEBRABAN");
        JButton btnArquivo = new JButton("Arquivo...");
        // The chooser only fills the text field; the file is opened later, in imprimir.
        btnArquivo.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                txtArquivo.setText(fc.getSelectedFile().getPath());
            }
        });
        linha("Arquivo:", txtArquivo);
        linha("", btnArquivo);
        montar();
    }

    @Override
    protected void imprimir() {
        // The trimmed path must point to an existing regular file, or nothing is read.
        File f = new File(txtArquivo.getText().trim());
        if (!f.isFile()) {
            Util.mensagemAlerta("Selecione o arquivo!");
            return;
        }
        List<String[]> linhas = new ArrayList<>();
        // FileReader uses the platform's default charset. Any failure, including a number that
        // fails to parse, drops the whole listing and reports an error.
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            String l;
            while ((l = r.readLine()) != null) {
                // Detail record (type 3 at position 8) of segment A (position 14).
                if (l.length() >= 177 && l.charAt(7) == '3' && l.charAt(13) == 'A') {
                    // The eight date characters, day, month and year, are reformatted as
                    // DD/MM/YYYY.
                    String data = l.substring(93, 101);
                    // The offsets split the record into name, bank / agency / account, date, "seu
                    // número", value and occurrences. The value is in cents: "000000000012345"
                    // becomes 123.45. Lines shorter than 240 get an empty occurrence column.
                    linhas.add(new String[]{l.substring(43, 73).trim(), l.substring(20, 23) + " / " + l.substring(23, 29).trim() + " / " + l.substring(29, 43).trim(),
                        data.substring(0, 2) + "/" + data.substring(2, 4) + "/" + data.substring(4), l.substring(73, 93).trim(),
                        Util.parseSqlToBrFloat(Long.parseLong(l.substring(119, 134).trim()) / 100.0), l.length() >= 240 ? l.substring(230, 240).trim() : ""});
                }
            }
        } catch (Exception ex) {
            Util.erro("Falha ao ler o arquivo.", ex);
            return;
        }
        Listagem.exibir("ARQUIVO FEBRABAN - " + f.getName(), null, new String[]{"Favorecido", "Banco / agência / conta", "Pagamento", "Seu número", "Valor", "Ocorrências"}, linhas);
    }
}
