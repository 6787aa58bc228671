/*
 * Replacement written for this program: stands in for the maker's library class
 * eddydata.atualizador.Atualizador, the check of the program files against the versions registered
 * in the database (table ATUALIZACAO_ARQUIVO: ID_APLICATIVO, ARQUIVO, VERSAO). Nothing is
 * downloaded: a file older than the registered version is reported to the user (it must be
 * installed by hand); a newer one is registered, and the version note is shown once when the
 * program's own version changes. Files with version -1 are not in use and are skipped.
 */
package eddydata.atualizador;

import componente.Acesso;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Atualizador {

    private final Acesso acesso;
    private Connection transacao;
    private final List<AtualizacaoBd> atualizacoes = new ArrayList<>();
    private String notaVersao;

    public Atualizador(Acesso acesso) {
        this.acesso = acesso;
    }

    public Connection getTransacao() {
        if (transacao == null) {
            transacao = acesso.novaTransacao();
        }
        return transacao;
    }

    public void addAtualizacao(AtualizacaoBd atualizacao) {
        atualizacoes.add(atualizacao);
    }

    /** Text shown once when the program's own version is registered for the first time. */
    public void setNotaVersao(String notaVersao) {
        this.notaVersao = notaVersao;
    }

    public void atualizar() throws IOException, SQLException {
        List<String> desatualizados = new ArrayList<>();
        boolean novaVersao = false;
        Connection c = getTransacao();
        try {
            for (AtualizacaoBd a : atualizacoes) {
                if (a.versao < 0) {
                    continue;
                }
                Integer registrada = null;
                try (PreparedStatement ps = c.prepareStatement("SELECT VERSAO FROM ATUALIZACAO_ARQUIVO WHERE ID_APLICATIVO = ? AND ARQUIVO = ?")) {
                    ps.setString(1, a.id_aplicativo);
                    ps.setString(2, a.arquivo);
                    try (ResultSet rs = ps.executeQuery()) {
                        if (rs.next()) {
                            registrada = rs.getInt(1);
                        }
                    }
                }
                if (registrada != null && registrada > a.versao) {
                    desatualizados.add(a.arquivo + " (instalada " + a.versao + ", atual " + registrada + ")");
                } else if (registrada == null || registrada < a.versao) {
                    String sql = registrada == null ? "INSERT INTO ATUALIZACAO_ARQUIVO (VERSAO, ID_APLICATIVO, ARQUIVO) VALUES (?, ?, ?)"
                            : "UPDATE ATUALIZACAO_ARQUIVO SET VERSAO = ? WHERE ID_APLICATIVO = ? AND ARQUIVO = ?";
                    try (PreparedStatement ps = c.prepareStatement(sql)) {
                        ps.setInt(1, a.versao);
                        ps.setString(2, a.id_aplicativo);
                        ps.setString(3, a.arquivo);
                        ps.executeUpdate();
                    }
                    novaVersao |= a == atualizacoes.get(0);
                }
            }
            c.commit();
        } catch (SQLException e) {
            c.rollback();
            throw e;
        } finally {
            c.close();
            transacao = null;
        }
        if (!desatualizados.isEmpty()) {
            JOptionPane.showMessageDialog(null, "Há versões mais recentes destes arquivos; atualize a instalação:\n"
                    + String.join("\n", desatualizados), "Atualização", JOptionPane.WARNING_MESSAGE);
        }
        if (novaVersao && notaVersao != null && !notaVersao.trim().isEmpty()) {
            JTextArea txt = new JTextArea(notaVersao, 20, 60);
            txt.setEditable(false);
            JOptionPane.showMessageDialog(null, new JScrollPane(txt), "Notas da versão", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
