/*
 * Reads an MSC layout file chosen by the user and replaces the layout of the current exercise,
 * Global.exercicio, in CONTABIL_LAYOUT_MSC. importar first parses the whole file into memory, so a
 * read error or an empty result stops it before any database work. Then, inside one transaction
 * from acesso.novaTransacao, it deletes the exercise's rows and inserts one row per account line.
 * It commits only if every insert succeeds, so a failure leaves the previous layout in place.
 */
package galronex;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Imports the MSC layout of the exercise into CONTABIL_LAYOUT_MSC: a text file (CSV, ';' or ','
 * separated) with one account a line, the account code first and then its information types
 * (PO, FP, DC, FR, CF, CO, NR, ND, FS, AI, ES...) in order, up to seven. Lines that don't start
 * with an account code (titles, headers) are skipped. The layout of the exercise is replaced.
 */
public class DlgImportarGalroNex extends JDialog {

    private final Acesso acesso;

    public DlgImportarGalroNex(Frame parent, Acesso acesso) {
        // Modal (true): the caller waits until the import ends or the dialog is closed.
        super(parent, true);
        this.acesso = acesso;
        initComponents();
        setLocationRelativeTo(parent);
    }

    private void importar() {
        List<String[]> linhas = new ArrayList<>();
        // ISO-8859-1 maps every byte to a character, so accented text in the file never makes
        // decoding fail.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(txtArquivo.getText()), StandardCharsets.ISO_8859_1))) {
            String l;
            while ((l = br.readLine()) != null) {
                String[] campos = l.split("[;,\t]");
                // Dots, whitespace and quotes are stripped from the first field, so
                // "1.1.1.1.1.01.00" becomes "111110100". length is 0 only for a line made of
                // separators alone.
                String conta = campos.length == 0 ? "" : campos[0].replaceAll("[.\\s\"]", "");
                // An empty first field or one with any non-digit, such as a title or a header,
                // skips the whole line.
                if (!conta.matches("\\d+")) {
                    continue;
                }
                // reg[0] holds the account and reg[1..7] the types in file order; unfilled slots
                // stay null and are inserted as null.
                String[] reg = new String[8];
                reg[0] = conta;
                int t = 1;
                // Only fields of exactly two letters after upper-casing count, and scanning stops
                // after seven. Example: "111110100;Caixa;po;fr;ES" gives [111110100, PO, FR, ES,
                // null, null, null, null], because "CAIXA" is not two letters.
                for (int i = 1; i < campos.length && t < 8; i++) {
                    String tipo = campos[i].replace("\"", "").trim().toUpperCase();
                    if (tipo.matches("[A-Z]{2}")) {
                        reg[t++] = tipo;
                    }
                }
                linhas.add(reg);
            }
        } catch (Exception e) {
            Util.mensagemErro("Falha ao ler o arquivo: " + e.getMessage());
            return;
        }
        if (linhas.isEmpty()) {
            Util.mensagemAlerta("Nenhuma conta encontrada no arquivo.");
            return;
        }
        Connection c = acesso.novaTransacao();
        try {
            // Deleting first makes the import replace the exercise's layout rather than merge with
            // it.
            try (PreparedStatement del = c.prepareStatement("DELETE FROM CONTABIL_LAYOUT_MSC WHERE ID_EXERCICIO = ?")) {
                del.setInt(1, Global.exercicio);
                del.executeUpdate();
            }
            try (PreparedStatement ins = c.prepareStatement("INSERT INTO CONTABIL_LAYOUT_MSC (CONTA, ID_EXERCICIO, TIPO1, TIPO2, TIPO3, TIPO4, TIPO5, TIPO6, TIPO7) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                for (String[] reg : linhas) {
                    ins.setString(1, reg[0]);
                    ins.setInt(2, Global.exercicio);
                    // Parameters 3 to 9 receive TIPO1 to TIPO7 from reg[1] to reg[7].
                    for (int i = 1; i < 8; i++) {
                        ins.setString(i + 2, reg[i]);
                    }
                    ins.executeUpdate();
                }
            }
            // Committed only after every line is inserted; an exception in any insert skips this
            // and rolls back, restoring the old layout.
            c.commit();
            Util.mensagemInformacao(linhas.size() + " contas do layout importadas para o exercício " + Global.exercicio + ".");
            // The dialog closes only on success; after a failure it stays open so the user can
            // retry.
            dispose();
        } catch (Exception e) {
            // A failing rollback is ignored so that the original error is the one shown.
            try { c.rollback(); } catch (Exception ex) { }
            Util.mensagemErro("Falha ao importar o layout: " + e.getMessage());
        } finally {
            try { c.close(); } catch (Exception ex) { }
        }
    }

    private void initComponents() {
        JLabel lblArquivo = new JLabel("Arquivo do layout:");
        txtArquivo = new JTextField();
        JButton btnProcurar = new JButton("...");
        JButton btnImportar = new JButton("Importar");
        JButton btnFechar = new JButton("Fechar");
        setTitle("Importar layout da Matriz de Saldos Contábeis");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        btnProcurar.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                txtArquivo.setText(fc.getSelectedFile().getAbsolutePath());
            }
        });
        btnImportar.addActionListener(e -> importar());
        btnFechar.addActionListener(e -> dispose());
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup().addComponent(lblArquivo).addComponent(txtArquivo, 0, 350, Short.MAX_VALUE).addComponent(btnProcurar))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnImportar).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblArquivo).addComponent(txtArquivo).addComponent(btnProcurar))
                .addGroup(layout.createParallelGroup().addComponent(btnImportar).addComponent(btnFechar)));
        pack();
    }

    private JTextField txtArquivo;
}
