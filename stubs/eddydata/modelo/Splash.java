/*
 * Replacement written for this program: stands in for the maker's library class eddydata.modelo.Splash,
 * the opening window: shows the image for the given time, closes, then runs the callback.
 */
package eddydata.modelo;

import componente.Callback;
import java.awt.BorderLayout;
import java.awt.Font;
import java.net.URL;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class Splash extends JWindow {

    private final Timer timer;

    public Splash(String imagem, int milissegundos, final Callback aposExibir) {
        URL url = getClass().getResource(imagem);
        JLabel lbl = url != null ? new JLabel(new ImageIcon(url)) : new JLabel("Carregando...", SwingConstants.CENTER);
        lbl.setFont(new Font("SansSerif", Font.BOLD, 16));
        lbl.setBorder(BorderFactory.createLineBorder(java.awt.Color.GRAY));
        getContentPane().add(lbl, BorderLayout.CENTER);
        pack();
        if (getWidth() < 300 || getHeight() < 150) {
            setSize(Math.max(getWidth(), 300), Math.max(getHeight(), 150));
        }
        setLocationRelativeTo(null);
        timer = new Timer(milissegundos, e -> {
            dispose();
            if (aposExibir != null) {
                aposExibir.acao();
            }
        });
        timer.setRepeats(false);
    }

    @Override
    public void setVisible(boolean visivel) {
        super.setVisible(visivel);
        if (visivel) {
            timer.restart();
        }
    }
}
